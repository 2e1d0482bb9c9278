/*
 * Plain holder for the role data that the game passes to role reports. Its fields are public and
 * the loader reads them directly.
 */
package com.galbevia.game.bean;

/**
 * 角色信息
 */
public class GALBEVIARoleInfo {
	public String serverId;
	public String serverName;
	public String roleId;
	public String roleName;
	/* 角色等级 */
	public int level;
	/* 帮派名称 */
	public String partyName;
	public String roleType;
	/* vip等级 */
	public String vip;
	/* 拥有的游戏币 */
	public String gameMoney;
	/* 透传参数 */
	public String ext;
	/* 角色创建时间 */
	public long roleCTime;
	/* 角色升级时间 */
	public long roleLevelTime;
}
