package com.galbevia.game.bean;

/**
 * 支付信息
 */
public class GALBEVIAPayInfo {
	/* 游戏订单号 */
	public String orderId;
	/* 金额 */
	public int amount;
	/* 商品id */
	public String productId;
	/* 商品描述 */
	public String productDesc;
	/* 商品名称 */
	public String productName;
	/* 货币名称 */
	public String currencyName;
	/* vip等级 */
	public String vip;
	/* 角色等级 */
	public int level;
	/* 帮派名称 */
	public String partyName;
	public String roleId;
	public String roleName;
	public String serverId;
	public String serverName;
	/* 透传参数 */
	public String ext;
	/* 余额 */
	public String balance;
	/* 兑换比例 */
	public String ratio;
}
