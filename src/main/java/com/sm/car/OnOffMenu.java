/*
 * Two-entry On/Off list that edits one boolean setting, whose name is also the list title.
 * Selecting writes the choice into midlet.vibra or midlet.sound, starts or stops background music
 * when sound changes, then passes the title and value to midlet.settingEditorSave. The back
 * command calls settingEditorBack.
 */
package com.sm.car;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

class OnOffMenu extends List implements CommandListener {
    private final CrazyRacecarMIDlet midlet;
    private final String settingName;

    OnOffMenu(CrazyRacecarMIDlet midlet, String setting, boolean currValue) {
        super(setting, Choice.IMPLICIT);
        this.midlet = midlet;
        settingName = setting;
        append("On", null);
        append("Off", null);
        if (currValue) {
            setSelectedIndex(0, true);
        } else {
            setSelectedIndex(1, true);
        }
        addCommand(new Command("BACK", Command.BACK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable s) {
        if (c == List.SELECT_COMMAND) {
            // The setting is recognised by comparing the title with MenuOption's constants; any
            // other name updates no field but is still saved.
            if (settingName.equals(MenuOption.vibraSetting)) {
                midlet.vibra = (getSelectedIndex() == 0);
            }
            if (settingName.equals(MenuOption.soundSetting)) {
                boolean flag = midlet.sound;
                // The assignment to midlet.sound sits inside the conditions: when flag is false
                // the first test short-circuits and the else-if assigns, so the field is always
                // updated. Music stops only on a change from on to off and starts only on a change
                // from off to on.
                if (flag && !(midlet.sound = (getSelectedIndex() == 0))) {
                    SoundEffects.getInstance().stopBgPlayer();
                } else if ((midlet.sound = (getSelectedIndex() == 0)) && !flag) {
                    SoundEffects.getInstance().startBgPlayer();
                }
            }
            midlet.settingEditorSave(getTitle(), getSelectedIndex() == 0);
        } else {
            midlet.settingEditorBack();
        }
    }
}
