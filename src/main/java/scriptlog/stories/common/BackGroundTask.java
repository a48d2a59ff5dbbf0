/*
 * Runs one request to url off the UI thread through WebServiceHandler.makeServiceCall, passing
 * post parameters when they are given. It can show a non-cancelable progress dialog while the
 * request runs. The raw response string is then handed to listener on the UI thread. A failed
 * request leaves response null, so the listener receives null. Each instance is built and executed
 * once.
 */
package scriptlog.stories.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

public class BackGroundTask extends AsyncTask<Void,Integer,Void>
{
    String url,msg;
    String response;
    Context context;
    ProgressDialog dialog;
    ServiceInterface listener;
    HashMap<String,String> postDataParams;
    /**
     * Only the six-argument constructor sets this; the other two leave it false, so no dialog is
     * shown.
     */
    boolean showDialog=false;

    /**
     * postDataParams stays null with this constructor.
     */
    public BackGroundTask(String url,String msg,Context context,ServiceInterface listener)
    {
        this.context=context;
        this.url=url;
        this.msg=msg;
        this.listener=listener;
        Log.d("Arocom", url);
    }
    public BackGroundTask(String url,String msg,Context context,HashMap<String,String> postDataParams,ServiceInterface listener)
    {
        this.context=context;
        this.url=url;
        this.msg=msg;
        this.listener=listener;
        this.postDataParams=postDataParams;
        Log.d("Arocom", url);
    }
    public BackGroundTask(String url,String msg,Context context,HashMap<String,String> postDataParams,ServiceInterface listener,boolean showDialog)
    {
        this.context=context;
        this.url=url;
        this.msg=msg;
        this.listener=listener;
        this.postDataParams=postDataParams;
        this.showDialog=showDialog;
        Log.d("Arocom", url);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(showDialog)
        {
            dialog = new ProgressDialog(context);
            dialog.setMessage(msg);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try
        {
            // Any exception is caught and printed, and response then stays null for onPostExecute.
            response= WebServiceHandler.makeServiceCall(url,postDataParams);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        System.out.print("\nServer response of "+url+"\nresponse is"+response);
        // dialog is non-null only when showDialog was true in onPreExecute.
        if(dialog!=null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
       // The dialog is closed before the listener runs, so the callback can update the UI freely.
       listener.onTaskComplete(response);
    }
}
