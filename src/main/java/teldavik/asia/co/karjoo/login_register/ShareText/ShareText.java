/*
 * Plain holder for three independent text values, campaign, propose and share, each read and
 * replaced through its own accessor with no checks or defaults, so an unset value stays null.
 */
package teldavik.asia.co.karjoo.login_register.ShareText;

public class ShareText {

    private String campaign;

    public String getCampaign() {
        return campaign;
    }

    public String getPropose() {
        return propose;
    }

    public void setPropose(String propose) {
        this.propose = propose;
    }

    private String propose;

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    private String share;

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

}
