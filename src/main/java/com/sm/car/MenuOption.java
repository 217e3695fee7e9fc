/*
 * Settings list with a Music row at index 0 and a Vibration row at index 1, each labelled On or
 * Off from the midlet's sound and vibra fields. Selecting a row asks the midlet to open an editor
 * for that setting, passing the setting name and its current value. The Menu command returns to
 * the previous screen. setUseSound and setUseVibration rebuild the labels from the midlet fields.
 */
package com.sm.car;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;

class MenuOption extends List implements CommandListener {
    private final CrazyRacecarMIDlet midlet;
    public Displayable previous;
    /**
     * These names become the editor title and are compared against in OnOffMenu, so both classes
     * must use the same constants.
     */
    public static final String vibraSetting = "Vibration";
    public static final String soundSetting = "Music";
    Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    MenuOption(CrazyRacecarMIDlet midlet, Displayable previous) {
        super(ConfigValue.AppNAme, Choice.IMPLICIT);
        this.midlet = midlet;
        this.previous = previous;
        String onOff = onOffString(midlet.sound);
        append((soundSetting + "  " + onOff), null);
        onOff = onOffString(midlet.vibra);
        append((vibraSetting + "    " + onOff), null);
        setFont(0, font);
        setFont(1, font);
        addCommand(new Command("Menu", Command.BACK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == List.SELECT_COMMAND) {
            switch (getSelectedIndex()) {
                // Any other index, including -1 when nothing is selected, does nothing.
                default:
                    break;

                case 0:
                    midlet.settingsScreenEdit(soundSetting, midlet.sound);
                    break;

                case 1:
                    midlet.settingsScreenEdit(vibraSetting, midlet.vibra);
                    break;
            }
        } else {
            midlet.settingsScreenBack(previous);
        }
    }

    void setUseSound(boolean onOff) {
        // The label comes from midlet.sound, not from onOff, so the field must already hold the
        // new value when this is called.
        String val = onOffString(midlet.sound);
        set(0, (soundSetting + "  " + val), null);
    }

    void setUseVibration(boolean onOff) {
        // Likewise reads midlet.vibra and ignores onOff.
        String val = onOffString(midlet.vibra);
        set(1, (vibraSetting + "    " + val), null);
    }

    String onOffString(boolean onOff) {
        if (onOff) {
            return "On";
        } else {
            return "Off";
        }
    }
}
