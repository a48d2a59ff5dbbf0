/*
 * Callback that BackGroundTask uses to pass back the raw response string, which is null on
 * failure.
 */
package scriptlog.stories.common;

public interface ServiceInterface {
    Void onTaskComplete(String result);
}
