/*
 * Callback that receives the SchoolSystemApkData of a clicked function item.
 */
package cn.edu.elrovia.app.lingcampus.application.interfaces;

import cn.edu.elrovia.app.common.configs.network.datas.SchoolSystemApkData;

public interface OnFunctionItemClickListener {
    void onClick(SchoolSystemApkData schoolSystemApkData);
}
