/*
 * Callback interface that receives a password string together with a PayPopWin instance.
 */
package com.galbeno.sc.Custom;

public interface BottomDialogOnclickListener {
    public void onPositiveClick(String password,PayPopWin popWin);
}
