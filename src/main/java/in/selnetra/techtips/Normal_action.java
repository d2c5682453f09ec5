/*
 * Callback contract for acting on a link string; Act_5_read_blog implements it.
 */
package in.selnetra.techtips;

public interface  Normal_action {

    void call_action(String link);
}
