package scriptlog.stories;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program here (README): the spreadsheet stand-in with the sheets in stubs/sheets, then
 * MainActivity under Robolectric, its host here, and prints the titles that its list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StoryList.serve(new File("stubs/sheets"));
        MainActivity activity = StoryList.launch();
        System.out.println("\nThe story list shows:");
        for (String title : StoryList.titles(activity))
            System.out.println("  " + title);
    }
}
