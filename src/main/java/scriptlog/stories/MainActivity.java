/*
 * Loads a list of stories from a spreadsheet query response and shows their titles as a vertical
 * card list, or a message when the list is empty. onCreate checks for a network connection, then
 * starts the fetch and loads the ads. A swipe-to-refresh starts the fetch again with a different
 * key. Each fetch runs in a BackGroundTask whose callback parses the rows into Story objects
 * (first cell title, later cells content), replaces list and calls intitalize, which binds a new
 * StoryCardAdapter. When a card is tapped while the interstitial is loaded, the adapter shows the
 * ad and calls save, and onAdClosed later opens SecondActivity with the saved story. The options
 * menu shares or opens the store page.
 */
package scriptlog.stories;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import scriptlog.stories.common.BackGroundTask;
import scriptlog.stories.common.ServiceInterface;
import scriptlog.stories.common.Utils;

public class MainActivity extends AppCompatActivity  implements SwipeRefreshLayout.OnRefreshListener{

    RecyclerView recList;

    StoryCardAdapter adapter;
    /**
     * Each successful parse replaces this reference rather than clearing it, and intitalize hands
     * the current reference to a new adapter.
     */
    public ArrayList<Story> list=new ArrayList<>();
    TextView data;
    private SwipeRefreshLayout swipeRefreshLayout;
    AdView mAdView;
    public InterstitialAd mInterstitialAd;
    /**
     * title and content hold the story tapped while an interstitial is showing, so that onAdClosed
     * can open it after the ad closes.
     */
    String title,content,uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Only when connected are the stories fetched and the ads loaded; otherwise only a toast
        // appears and list stays empty.
        if(Utils.isNetworkAvaliable(this))
        {
            String url="https://spreadsheets.google.com/tq?key=1LHFKXr7Cq0VYtKVoL7LZaUGdmlOh2fX41dPROafAKoQ";
            start(url);
            loadAd();
        }
        else
            Toast.makeText(this,"Please Connect to internet!!!", Toast.LENGTH_SHORT).show();
    }
    /**
     * Called by the adapter right after the interstitial is shown; onAdClosed fires only after the
     * user closes the ad, so these values are set by the time they are read.
     */
    public void save(String title,String content)
    {
        this.title=title;
        this.content=content;
    }

    public void loadAd() {
        MobileAds.initialize(this, "");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // One interstitial and one listener serve every tap; onAdClosed reloads it so a later tap
        // can show an ad again.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Load the next interstitial, then open the story saved before the ad was shown.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // Uses the extra keys "title" and "con", the same keys the adapter uses when it
                // opens a story without an ad.
                Intent t = new Intent(MainActivity.this, SecondActivity.class);
                t.putExtra("title", title);
                t.putExtra("con", content);
                startActivity(t);
                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

        });
    }

    /**
     *This method initializes all the componets on main activity and set the values
     */
    public  void intitalize()
    {
        // start turned the indicator on; this is where a successful load turns it off.
        swipeRefreshLayout.setRefreshing(false);

        data=findViewById(R.id.data);
        // With no rows, only the message is shown and the card list is left as it was.
        if(list.size()==0)
        {
            data.setVisibility(View.VISIBLE);
            data.setText("You have not subscribed any courses.GO TO COURSES and subscribe your course.");
        }
        else
        {
            recList = findViewById(R.id.cardList);
            recList.setHasFixedSize(true);

            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recList.setLayoutManager(llm);
            // A new adapter is built on every load. StoryCardAdapter keeps the activity and list
            // in static fields, so the newest adapter's list is the one every holder reads.
            adapter=new StoryCardAdapter(this,list);
            recList.setAdapter(adapter);
        }
    }

    @Override
    public void onRefresh()
    {
        // Refresh queries a different spreadsheet key from the one used in onCreate.
        String url="https://spreadsheets.google.com/tq?key=17X9nsTyxKZZAQrnyPeGaKZMy-M9cybFZaY3H69UWOUo";
        start(url);
    }


    public void start(String url)
    {
        // The indicator is turned off either by intitalize on success or by the catch block on
        // failure.
        swipeRefreshLayout.setRefreshing(true);
        // This constructor takes null post parameters and leaves showDialog false, so the "Please
        // Wait!!!" message is never shown in a dialog.
        new BackGroundTask(url, "Please Wait!!!", MainActivity.this, null, new ServiceInterface() {
            @Override
            public Void onTaskComplete(String response)
            {
                try
                {
                    // Strip the wrapper around the JSON object in the spreadsheet response
                    int start = response.indexOf("{", response.indexOf("{") + 1);
                    // The last closing brace is excluded, so the substring runs from the second
                    // opening brace up to the outermost close. For example, in
                    // f({"a":1,"t":{"rows":[]}}); start points at {"rows" and the substring is
                    // {"rows":[]}.
                    int end = response.lastIndexOf("}");
                    String jsonResponse = response.substring(start, end);
                    // A fresh list is used so that rows from an earlier load do not pile up.
                    list=new ArrayList<>();
                    JSONObject obj = new JSONObject(jsonResponse);
                    JSONArray rows = obj.getJSONArray("rows");
                    for (int i = 0; i < rows.length(); i++)
                    {
                        JSONObject ob=rows.getJSONObject(i);
                        // Each row holds its cells in the array "c", and each cell keeps its value
                        // under "v".
                        JSONArray c=ob.getJSONArray("c");
                        Story story = new Story();
                        for (int j = 0; j <c.length(); j++)
                        {
                            // Cell 0 sets the title and every later cell overwrites the content.
                            // For a row with three cells, the content ends up as the third cell's
                            // value.
                            if (j == 0)
                            {
                                story.setTitle(c.getJSONObject(j).getString("v"));
                            }
                            else
                            {
                                story.setContent(c.getJSONObject(j).getString("v"));
                            }
                        }
                        list.add(story);
                    }
                    // onTaskComplete is called from onPostExecute on the UI thread, so views can
                    // be touched here.
                    intitalize();
                }
                catch (Exception e)
                {
                    // Any failure lands here: a null response from a failed request, a response
                    // without the wrapper, or a JSON error such as a null cell. intitalize is then
                    // skipped, so the indicator is stopped here, and the list keeps only the rows
                    // parsed so far.
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(MainActivity.this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        }).execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for share and rate; any other item is passed to super.
        boolean isPerformed = true;
        switch (item.getItemId()) {
            case R.id.share:
                String text = "https://play.google.com/store/apps/details?id=com.hindi.kahani";
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser lets the user pick which app sends the store link as plain text.
                startActivity(Intent.createChooser(shareIntent, "Select Messanger"));
                break;
            case R.id.rate:

                // startActivity throws when no app can handle the view intent; the catch turns
                // that into a toast.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.hindi.kahani"));
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;

            default:
                isPerformed = super.onOptionsItemSelected(item);
                break;
        }

        return isPerformed;
    }

}
