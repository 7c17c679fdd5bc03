package com.gd.gdlib.dto;

/**
 * One purchasable item of the platform item list. pmtty picks how it is paid: 2 and 3 open the
 * web pay page at pmttrdlk, any other value goes through Google Play with productid. The item
 * travels to the billing screen as JSON and is read back there as a GDItem, so the field names
 * are the server's keys.
 */
public class GDGpPayItem {

    public int pmtty;
    public String pmttrdlk;

    private String id;
    private String gameItemId;
    private String productid;
    private String amount;
    private String currency;
    /**
     * The price text shown on the buy button: currency, one separator, then the amount.
     */
    private String coin;
    private String icon;
    private String description;
    private String activeDescription;
    /**
     * 0 consumes the purchase before the coins are delivered, 1 delivers first.
     */
    private int consumeType;
    /**
     * 1 is a subscription, anything else a one-time purchase.
     */
    private int itemPayType;
    private String extendData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGameItemId() {
        return gameItemId;
    }

    public void setGameItemId(String gameItemId) {
        this.gameItemId = gameItemId;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActiveDescription() {
        return activeDescription;
    }

    public void setActiveDescription(String activeDescription) {
        this.activeDescription = activeDescription;
    }

    public int getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(int consumeType) {
        this.consumeType = consumeType;
    }

    public int getItemPayType() {
        return itemPayType;
    }

    public void setItemPayType(int itemPayType) {
        this.itemPayType = itemPayType;
    }

    public String getExtendData() {
        return extendData;
    }

    public void setExtendData(String extendData) {
        this.extendData = extendData;
    }
}
