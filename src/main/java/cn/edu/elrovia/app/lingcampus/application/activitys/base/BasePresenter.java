/*
 * Empty marker type that presenter contracts, such as MainContract.Presenter, extend.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.base;

public interface BasePresenter {
}
