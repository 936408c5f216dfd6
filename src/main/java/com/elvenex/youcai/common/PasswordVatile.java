/*
 * Validates a password-change form, showing the first failing check's message through
 * MainActivity.Instance and returning true only when every check passes.
 */
package com.elvenex.youcai.common;

import com.elvenex.youcai.ui.activity.MainActivity;

public class PasswordVatile {

    public static  boolean  UpdatePassVatile(String olderPass,String newerPass,String confirPass)
    {
      // Checks run in order: empty fields, then each length within 6 to 16 inclusive, then the
      // match; e.g. an old password "abc" fails on length and stops there, even if the new and
      // confirm values differ.
      if(olderPass.equals(""))
        {
            MainActivity.Instance.showTopMsg("原密码不能为空");

        }
     else if (newerPass.equals("")) {
            MainActivity.Instance.showTopMsg("新密码不能为空");
        }
        else if (confirPass.equals("")) {
            MainActivity.Instance.showTopMsg("确认密码不能为空");
        }

       else if (olderPass.length() < 6 || olderPass.length() > 16) {
            MainActivity.Instance.showTopMsg("密码不能小于6位,大于16位");
        }
      else if (newerPass.length() < 6|| newerPass.length() > 16) {
            MainActivity.Instance.showTopMsg("密码不能小于6位,大于16位");
        }
       else if (confirPass.length() < 6 || confirPass.length() > 16) {
            MainActivity.Instance.showTopMsg("密码不能小于6位,大于16位");
        }
      else    if (!newerPass.equals(confirPass)) {
            MainActivity.Instance.showTopMsg("新密码与确认密码不匹配");
         }
        else
          return  true;
        return  false;
    }
}
