/*
 * On any version change, deletes every stored UserModel row; a DbException is only printed, so the
 * upgrade still proceeds.
 */
package com.lx.edu;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lx.edu.model.UserModel;

/**
 * 公共库(ECP_DB)升级：丢掉保存的登录用户，升级后重新登录
 */
public class DefaultDbUpgradeListener implements DbUtils.DbUpgradeListener {

	@Override
	public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
		try {
			db.deleteAll(UserModel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
