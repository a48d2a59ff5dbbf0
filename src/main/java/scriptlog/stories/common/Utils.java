package scriptlog.stories.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import scriptlog.stories.R;

public class Utils {

	public static boolean isAvailable = false;

	public static void checkPermission(final Activity activity, final String permissionName, final int code)
	{
		int permission = ContextCompat.checkSelfPermission(activity,
				permissionName);

		if (permission != PackageManager.PERMISSION_GRANTED) {
			Log.i("arocom", "Permission to record denied");

			// The rationale dialog holds the request back until OK is pressed. Either way, the
			// answer arrives in the activity's onRequestPermissionsResult with code.
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
					permissionName)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("Permission to access the SD-CARD is required.")
						.setTitle("Permission required");

				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Log.i("arocom", "Clicked");
						dialog.cancel();
						makeRequest(activity,code,permissionName);
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();

			}
			else {
				makeRequest(activity,code,permissionName);
			}
		}
		else
			Log.i("aroocm","Permission has been granted by user by default");
	}

	public static void makeRequest(Activity activity,int code, String permissionName) {
		ActivityCompat.requestPermissions(activity,
				new String[]{permissionName},
				code);
	}

	/**
	 * This method checks the availability of network on device.
	 * @return true if a network connection is present, else return false
	 */
	public static boolean isNetworkAvaliable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.
				CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = false;
		if (activeNetwork != null)
		{
			// Only Wi-Fi and mobile count; any other active network type reports false.
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
				isConnected = true;
			else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
				isConnected = true;
		}
		return isConnected;
	}

	/**
	 * This method is used to check status of network on device
	 * @param ctx: current applicatin context
	 * @return : 0 for wifi, 1 for mobile data, 2 otherwise
	 */
	public static int chkStatus(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// 1 is kept only for mobile data: Wi-Fi gives 0, and any other type or no network gives 2.
		int status = 1;
		if (activeNetwork != null) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				status = 0;// 0 if wifi is on
			} else if (activeNetwork.getType() != ConnectivityManager.TYPE_MOBILE) {
				status = 2;// 2 if neither wifi nor mobile data
			}
		} else 
			status = 2;// 2 if no network
	
		return status;
	}
	
	
	public static boolean checkFile(String name){
		boolean isExist=false;
		File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/ecourse/.download");
		// Any exception leaves isExist false.
		try{
			if(!folder.exists()){
				isExist=false;
			}
			else{
				String extStorageDirectory = folder.toString();
				File file = new File(extStorageDirectory, name);

				if(!file.exists()){
				isExist=false;
				}
				else
					isExist=true;
			}

		}
		catch(Exception e){
			e.printStackTrace();
		}
		return isExist;
	}

	/**
	 * This method return a valid file object. If the file/directory doesn't exist, it creates that
	 * @param name= name of file
	 * @return the valid file object
     */
	public static File createDirIfNotExists(String name){
		File file=null;	
		File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/ecourse/.download");
		try{
			if (!folder.exists()) {
				// If mkdirs fails, the method returns null.
				if (folder.mkdirs()) {
					String extStorageDirectory = folder.toString();
					file = new File(extStorageDirectory, name);
					// If createNewFile throws, the catch still returns this File, which may not
					// exist on disk.
					if(!file.exists())
						file.createNewFile();
				}
			} else {
				String extStorageDirectory = folder.toString();
				file = new File(extStorageDirectory, name);
				if(!file.exists())
					file.createNewFile();
			}
		
	
	}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return file;
}
	
	/**
	 * This method is used to store Key-value Pair in SHaredpreferneces.
	 * @param key
	 * @param value
	 * @param context
	 */
	public static void saveSharedPreferences(String key,String value,Context context){
	    try {
	        // Both preference methods open the file named by app_name, so they must use the same
	        // name to see each other's values. commit writes synchronously.
	        SharedPreferences sharedPreferences = context.getSharedPreferences
	        		(context.getResources().getString(R.string.app_name),Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor=sharedPreferences.edit();
	        editor.putString(key,value);
	        editor.commit();
	        System.out.println("Key: "+key+" Value: "+value+" is stored.");
	      }
	    catch (Exception e){
	        e.printStackTrace();
	      }
	}
	 /**
	  * This method is used to retrieve value from key-value pair.
	  * @param key
	  * @param context
	  * @return value of key or null
	  */
	public static String getSharedPreferences(String key,Context context){
		String value=null;
		try{
			SharedPreferences sharedPreferences=context.getSharedPreferences
					(context.getResources().getString(R.string.app_name),Context.MODE_PRIVATE);
			value=sharedPreferences.getString(key,null);
		}
		catch (Exception e){
		e.printStackTrace();
		}
		System.out.println("Key: "+key+" Value: "+value);
		return value;
	}
	
	/**
	 * This method check if after update is available or not by comparing the version code
	 * with the version reported by the server.
	 * @return true if after update is available else return false
	 */
	public static boolean isUpdateAvailabale(final Context context)
	{
		// Reset before each check so a true from an earlier check does not carry over.
		isAvailable = false;
		new BackGroundTask("", "Checking Version", context, new ServiceInterface() {
			@Override
			public Void onTaskComplete(String response) {
				System.out.print("Version Response From Server:"+response);
				if(response!=null)
				{
					try {
						PackageInfo pInfo = context.getPackageManager().
								getPackageInfo(context.getPackageName(), 0);
						int oldV = pInfo.versionCode;
						JSONObject obj=new JSONObject(response);
						JSONArray array=obj.getJSONArray("color");
						JSONObject ob=array.getJSONObject(0);
						String newVersion =ob.getString("v_name");
						// v_name must be an integer string; anything else throws and leaves
						// isAvailable false.
						int newV=Integer.valueOf(newVersion);
						if(oldV< newV)
						{
							isAvailable = true;
						}
						else {
							isAvailable = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return null;
			}
		}).execute();
		// The task cannot finish before this returns, so the result is always the false set above;
		// the server's answer reaches isAvailable only later.
		return isAvailable;
	}

	}
