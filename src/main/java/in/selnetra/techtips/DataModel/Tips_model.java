/*
 * Holds one tip's data as eight strings and an int view count, with a full constructor and a
 * getter and setter per field. Nothing is checked or derived: each setter stores its argument as
 * given, so nulls pass through, and each getter hands back the stored value. The empty constructor
 * leaves every string null and the count zero until setters run.
 */
package in.selnetra.techtips.DataModel;

public class Tips_model {

    /**
     * All eight text fields are declared on one line, and the full constructor takes them in this
     * same order, so adding a field means updating both.
     */
    private String tips_link,tip_icon,tips_cover,tips_title,tips_node,tips_auth,tips_summery,summery_html;
    private int tipsViews;
    /**
     * Allows an empty instance to be created and filled in later through the setters.
     */
    public Tips_model(){}

    /**
     * Callers must pass arguments in exactly this order: all eight text parameters are Strings, so
     * a swapped pair would still compile.
     */
    public Tips_model(String tips_link, String tip_icon, String tips_cover, String tips_title, String tips_node, String tips_auth, String tips_summery, String summery_html, int tipsViews) {
        this.tips_link = tips_link;
        this.tip_icon = tip_icon;
        this.tips_cover = tips_cover;
        this.tips_title = tips_title;
        this.tips_node = tips_node;
        this.tips_auth = tips_auth;
        this.tips_summery = tips_summery;
        this.summery_html = summery_html;
        this.tipsViews = tipsViews;
    }

    public String getTips_link() {
        return tips_link;
    }

    public void setTips_link(String tips_link) {
        this.tips_link = tips_link;
    }

    public String getTip_icon() {
        return tip_icon;
    }

    public void setTip_icon(String tip_icon) {
        this.tip_icon = tip_icon;
    }

    public String getTips_cover() {
        return tips_cover;
    }

    public void setTips_cover(String tips_cover) {
        this.tips_cover = tips_cover;
    }

    public String getTips_title() {
        return tips_title;
    }

    public void setTips_title(String tips_title) {
        this.tips_title = tips_title;
    }

    public String getTips_node() {
        return tips_node;
    }

    public void setTips_node(String tips_node) {
        this.tips_node = tips_node;
    }

    public String getTips_auth() {
        return tips_auth;
    }

    public void setTips_auth(String tips_auth) {
        this.tips_auth = tips_auth;
    }

    public String getTips_summery() {
        return tips_summery;
    }

    public void setTips_summery(String tips_summery) {
        this.tips_summery = tips_summery;
    }

    public String getSummery_html() {
        return summery_html;
    }

    public void setSummery_html(String summery_html) {
        this.summery_html = summery_html;
    }

    public int getTipsViews() {
        return tipsViews;
    }

    public void setTipsViews(int tipsViews) {
        this.tipsViews = tipsViews;
    }
}
