/*
 * Shows the settings layout as a plain dialog over the player screen; the layout is set in
 * onCreate, which runs the first time the dialog is shown.
 */
package lanlevel.music.isinger.dialog;

import android.app.Dialog;
import android.os.Bundle;

import lanlevel.music.isinger.R;
import lanlevel.music.isinger.activity.PlayerActivity;

public class DialogSettings extends Dialog {
    public DialogSettings(PlayerActivity playerActivity) {
        super(playerActivity);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_dialog);
    }
}
