/*
 * Event reporting the end of the startup call as a return code plus an optional stack of dialogs.
 * The four constructors differ only in how that stack is built, and each one overwrites the -1
 * default code.
 */
package drarelia.at.cablibrary.events;

import com.google.gson.Gson;

import drarelia.at.cablibrary.objects.Dialog;

import java.util.Stack;

public class StartupCallFinishedEvent {

    private Stack<Dialog> dialogs = null;
    private String dialogString = null;
    private int returnCode = -1;

    public StartupCallFinishedEvent(int returnCode) {
        super();
        this.dialogs = null;
        this.returnCode = returnCode;
    }

    public StartupCallFinishedEvent(Dialog dialog, int returnCode) {
        super();
        Stack<Dialog> mDialog = new Stack<Dialog>();
        mDialog.push(dialog);
        this.dialogs = mDialog;
        this.returnCode = returnCode;
    }

    public StartupCallFinishedEvent(String dialogString, int returnCode) {
        super();
        // If Gson returns null, dialogs stays null rather than becoming an empty stack; malformed
        // JSON throws out of the constructor.
        Dialog mDialog = (new Gson()).fromJson(dialogString, Dialog.class);
        if(mDialog != null){
                this.dialogs = new Stack<Dialog>();
            this.dialogs.push(mDialog);
        }
        this.returnCode = returnCode;
    }

    public StartupCallFinishedEvent(Stack<Dialog> dialogs, int returnCode) {
        super();
        this.dialogs = dialogs;
        this.returnCode = returnCode;
    }

    public Stack<Dialog> getDialogs() {
        // Returns the stored stack itself, so popping from it changes what later callers of this
        // getter see.
        return dialogs;
    }

    public int getReturnCode() {
        return returnCode;
    }

}
