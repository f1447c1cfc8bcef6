/*
 * Callback that receives the clicked View together with the Institution it shows.
 */
package cn.edu.elrovia.app.lingcampus.application.interfaces;

import android.view.View;

import cn.edu.elrovia.app.lingcampus.application.beans.Institution;

public interface OnInstitutionItemClickListener {
    void onClick(View v, Institution institution);
}
