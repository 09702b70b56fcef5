package unnamed;

/**
 * SMS payment information.
 */
public class PayInfo {
    private String freeNumber = "";
    private String freeContent = "";
    private String chargeNumber = "";
    private String chargeContent = "";
    private String prompt = "";
    private int count;
    private int price;
    private boolean charged;
    private int status = 0;
    private int level = 0;
    private long timestamp;

    public int getCount() {
        return count;
    }

    public String getChargeContent() {
        return chargeContent;
    }

    public String getChargeNumber() {
        return chargeNumber;
    }

    public int getPrice() {
        return price;
    }
    public String getFreeContent() {
        return freeContent;
    }

    public String getFreeNumber() {
        return freeNumber;
    }

    public String getPrompt() {
        return prompt;
    }

    /**
     * set the free number.
     */
    public void setFreeNumber(String freeNumber) {
        this.freeNumber = freeNumber;
    }

    public void setFreeContent(String freeContent) {
        this.freeContent = freeContent;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setChargeNumber(String chargeNumber) {
        this.chargeNumber = chargeNumber;
    }

    public void setChargeContent(String chargeContent) {
        this.chargeContent = chargeContent;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public boolean isCharged() {
        return charged;
    }

    public void setCharged(boolean charged) {
        this.charged = charged;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuffer("免费号码:").append(getFreeNumber()).append("\n").toString());
        sb.append(new StringBuffer("免费内容:").append(getFreeContent()).append("\n").toString());
        sb.append(new StringBuffer("收费号码:").append(getChargeNumber()).append("\n").toString());
        sb.append(new StringBuffer("收费内容:").append(getChargeContent()).append("\n").toString());
        sb.append(new StringBuffer("收费条数:").append(getCount()).append("\n").toString());
        sb.append(new StringBuffer("收费单价:").append(getPrice()).append("\n").toString());
        sb.append(new StringBuffer("收费提示语:").append(getPrompt()).append("\n\n").toString());
        return sb.toString();
    }
}
