/*
 * Implicit list of the three difficulty names, in which the current level carries the arrow icon.
 * Selecting a different entry passes its name and index to midlet.reSetGamelevel. Selecting an
 * entry and the Menu command both return to the previous screen through settingsScreenBack.
 * reSetGamelevel lets the midlet move the arrow after the level changes.
 */
package com.sm.car;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

class MenuGameLevel extends List implements CommandListener {
    private final CrazyRacecarMIDlet midlet;
    private final Displayable previous;
    private short previousLevel;
    private short selectedLevel;
    private final String[] level = {"Easy", "Moderate", "Hard"};
    private Image arrowImage;

    MenuGameLevel(CrazyRacecarMIDlet midlet, Displayable previous) {
        super(ConfigValue.AppNAme, Choice.IMPLICIT);
        this.midlet = midlet;
        this.previous = previous;
        // recordsLevel must be 0 to 2, because it indexes both level and the list entries.
        previousLevel = (short) midlet.recordsLevel;
        try {
            // If the icon fails to load, it stays null and the current level is shown without a
            // marker.
            arrowImage = Image.createImage("/image/arrow/sp.png");
        } catch (Exception x) {
        }
        for (int i = 0; i < 3; i++) {
            append(level[i], null);
        }

        for (int i = 0; i < 3; i++) {
            setFont(i, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        }
        set(previousLevel, level[previousLevel], arrowImage);
        addCommand(new Command("Menu", Command.BACK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == List.SELECT_COMMAND) {
            selectedLevel = (short) getSelectedIndex();
            // Selecting the level that is already current makes no call to the midlet.
            if (selectedLevel != previousLevel) {
                midlet.reSetGamelevel(level[selectedLevel], selectedLevel);
            }
            midlet.settingsScreenBack(previous);
        } else {
            // Once the icon is dropped, a later reSetGamelevel marks no entry.
            arrowImage = null;
            System.gc();
            midlet.settingsScreenBack(previous);
        }
    }

    void reSetGamelevel(int livell) {
        // Every icon is cleared first, so only the new level keeps the arrow.
        previousLevel = (short) livell;
        for (int i = 0; i < 3; i++) {
            set(i, level[i], null);
        }
        set(previousLevel, level[previousLevel], arrowImage);
    }
}
