/*
 * Order record exchanged as JSON. fastjson maps each field to the snake_case key named in its
 * annotation, for example total_fee to totalFee.
 */
package in.dormeno.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BiliOrder {

	/**
	 * Amounts are doubles, so fractional values carry binary rounding, for example 0.1 is not
	 * stored exactly.
	 */
	@JSONField (name = "total_fee")
	private double totalFee;

	@JSONField (name = "subject")
	private String subject;

	@JSONField (name = "notify_url")
	private String notifyUrl;

	@JSONField (name = "game_money")
	private double gameMoney;

	@JSONField (name = "out_trade_no")
	private String outTradeNo;

	@JSONField (name = "body")
	private String body;

	@JSONField (name = "extension_info")
	private String extensionInfo;

	/**
	 * Carried as received; nothing in this class computes or checks it.
	 */
	@JSONField (name = "sign")
	private String sign;

	public String getNotifyUrl() {
		// Only the notify URL reads as an empty string when unset; the other getters return null
		// for missing strings.
		return notifyUrl == null ? "" : notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setGameMoney(double gameMoney){
		this.gameMoney = gameMoney;
	}

	public double getGameMoney(){
		return gameMoney;
	}

	public void setOutTradeNo(String outTradeNo){
		this.outTradeNo = outTradeNo;
	}

	public String getOutTradeNo(){
		return outTradeNo;
	}

	public void setSubject(String subject){
		this.subject = subject;
	}

	public String getSubject(){
		return subject;
	}

	public void setTotalFee(double totalFee){
		this.totalFee = totalFee;
	}

	public double getTotalFee(){
		return totalFee;
	}

	public void setSign(String sign){
		this.sign = sign;
	}

	public String getSign(){
		return sign;
	}

	public void setBody(String body){
		this.body = body;
	}

	public String getBody(){
		return body;
	}

	public void setExtensionInfo(String extensionInfo){
		this.extensionInfo = extensionInfo;
	}

	public String getExtensionInfo(){
		return extensionInfo;
	}

	@Override
 	public String toString(){
		// Lists every field under its JSON key except notify_url; null fields print as null and
		// amounts print in double form, such as 6.0.
		return 
			"BiliOrder{" + 
			"game_money = '" + gameMoney + '\'' + 
			",out_trade_no = '" + outTradeNo + '\'' + 
			",subject = '" + subject + '\'' + 
			",total_fee = '" + totalFee + '\'' + 
			",sign = '" + sign + '\'' + 
			",body = '" + body + '\'' + 
			",extension_info = '" + extensionInfo + '\'' + 
			"}";
		}
}
