/*
 * Form that shows one string in a large bold font under the given title, with a single back
 * command labelled by backCommand. Any command on it calls midlet.textScreenClosed, which leaves
 * the choice of the next screen to the midlet.
 */
package com.sm.car;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

class MenuStringPrint extends Form implements CommandListener {
    private final CrazyRacecarMIDlet midlet;

    MenuStringPrint(CrazyRacecarMIDlet midlet, String title, String stringa, String backCommand) {
        super(title);
        this.midlet = midlet;
        StringItem stringItem = new StringItem("", stringa);
        stringItem.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        append(stringItem);
        addCommand(new Command(backCommand, Command.BACK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable s) {
        midlet.textScreenClosed();
    }
}
