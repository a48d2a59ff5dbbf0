/*
 * Binds a list of Story objects to cards that show each title. A tap either shows MainActivity's
 * interstitial and saves the story, or, when no ad is loaded, opens SecondActivity directly. The
 * activity, list and inflater are static, so every instance shares them and each new constructor
 * overwrites them. The static nested holder reaches the activity through that shared field.
 */
package scriptlog.stories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class StoryCardAdapter extends RecyclerView.Adapter<StoryCardAdapter.ContactViewHolder> {

    /**
     * Static so the static ContactViewHolder can reach it; the values from the most recent
     * constructor call win.
     */
    private static Activity activity;
    private static ArrayList data;
    private static LayoutInflater inflater=null;
    int i=0;
    /**
     * d must contain Story elements, because onBindViewHolder casts each element to Story.
     */
    public StoryCardAdapter(Activity a, ArrayList d) {
        activity=a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {
        // story is rebound whenever a holder is reused, so onClick always opens the row currently
        // shown.
        contactViewHolder.story =(Story) data.get(i);
        contactViewHolder.name.setText(contactViewHolder.story.getTitle());

    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates through the parent's context rather than the stored inflater; attachToRoot is
        // false because the RecyclerView attaches the view itself.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.activity_item, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView name;
        Story story;
        public ContactViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.title);
            // The whole card view is clickable, not just the title.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Show the interstitial first if it is ready; the story opens when the ad is closed
            if (((MainActivity) activity).mInterstitialAd.isLoaded()) {
                ((MainActivity) activity).mInterstitialAd.show();
                ((MainActivity) activity).save(story.getTitle(),story.getContent());
                             }
            else {
                // Opens the story directly, with the same extras and transition that onAdClosed
                // uses after an ad.
                Intent t = new Intent(activity, SecondActivity.class);
                t.putExtra("title", story.getTitle());
                t.putExtra("con",story.getContent());
                activity.startActivity(t);
                activity.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);

            }
        }
    }
}
