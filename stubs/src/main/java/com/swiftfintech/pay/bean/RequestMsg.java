/*
 * Stand-in for the SwiftPass (swiftfintech) pay plug-in's request bean, which a game build gets
 * with the plug-in. Only the members the SDK calls; it just holds the values.
 */
package com.swiftfintech.pay.bean;

public class RequestMsg {
    private String tokenId;
    private String appId;
    private String miniProgramId;
    private int miniProgramType;
    private String tradeType;

    public void setTokenId(String tokenId) { this.tokenId = tokenId; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setMiniProgramId(String miniProgramId) { this.miniProgramId = miniProgramId; }
    public void setMiniProgramType(int miniProgramType) { this.miniProgramType = miniProgramType; }
    public void setTradeType(String tradeType) { this.tradeType = tradeType; }

    @Override
    public String toString() {
        return "RequestMsg{tokenId=" + tokenId + ", appId=" + appId + ", miniProgramId=" + miniProgramId
                + ", miniProgramType=" + miniProgramType + ", tradeType=" + tradeType + "}";
    }
}
