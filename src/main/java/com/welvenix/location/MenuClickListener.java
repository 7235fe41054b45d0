/*
 * Dispatches clicks from the side drawer menu. It closes the drawer first, then, by view id, opens
 * a screen, calls a helper on the activity or shows a tip. Ids not listed do nothing beyond
 * closing the drawer.
 */
package com.welvenix.location;

import android.content.Intent;
import android.view.View;

import com.welvenix.location.howtouse.HowToUseActivity;

class MenuClickListener implements View.OnClickListener {
    final  MainActivity  activity;
    MenuClickListener(MainActivity act)
    {
        this.activity=act;
    }
    @Override
    public void onClick(View v) {
        // The drawer closes for every click, before any screen is opened.
        activity.drawerLayout.closeDrawers();
        int id=v.getId();
        if(id == R.id.textView_offline_map) {
            Intent intent = new Intent(activity, OfflineMapManagerActivity.class);
            activity.startActivity(intent);
        } else if(id == R.id.textView_close) {
            activity.confirmExit();
        } else if(id==R.id.textView_about) {
            Intent intent = new Intent(activity, AboutActivity.class);
            activity.startActivity(intent);
        } else if(id==R.id.textView_feedback) {
            activity.openFeedback();
            activity.trackFb();
        } else if(id==R.id.textView_help) {
            // Any open tips dialog is dismissed before the how-to-use screen starts.
            activity.dismissTipsDialog();
            Intent intent = new Intent(activity, HowToUseActivity.class);
            activity.startActivity(intent);
        } else if(id==R.id.textView_sys_setting) {
            activity.openSettings();
        } else if(id == R.id.textView_login) {
            // Request code 1 is used for the login screen when no user is logged in, and 2 for the
            // user info screen otherwise. These are the codes the activity's onActivityResult
            // receives.
            if(!MyApplication.userInfo.loggedIn) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(activity, UserInfoActivity.class);
                activity.startActivityForResult(intent, 2);
            }
        } else if(id==R.id.textView_qqqun) {
            // When joinQqGroup returns false, a tips dialog asks the user to install the required
            // client first.
            if(!AppUtils.joinQqGroup(activity))
                AppUtils.showTipsDialog(activity.tipsDialog, activity, "请先安装手机ＱＱ");
        } else if(id==R.id.textView_game){
            activity.trackGame();
            // The page address comes from the game_addr string resource and is passed to
            // openWebView together with a page title.
            AppUtils.openWebView(activity, activity.getString(R.string.game_addr), "游戏中心");
        } else if(id==R.id.textView_share) {
            activity.showShareMenu();
        } else if(id==R.id.textView_kefu) {
            AppUtils.startQqClient(activity);
        }


    }
}
