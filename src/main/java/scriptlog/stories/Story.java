package scriptlog.stories;

/**
 * One row of the spreadsheet: its first cell is the title and its last cell the content.
 */
public class Story {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
