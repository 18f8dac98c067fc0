/*
 * Broadcasts user actions to the host application as Intents whose eventType extra is an
 * RDCUserEvents constant, each constant carrying a dotted event id string.
 */
package com.q2.vertifi.utility;

import android.content.Intent;

import com.q2.vertifi.model.DepositModel;

import java.util.HashMap;
import java.util.Map;

/*
  This helper class is responsible for sending events to the containing application.
 */
public class EventManager {
    public static void sendUserEventNotification(RDCUserEvents eventType) {
        try {
            // Receivers must listen for this action string. The extra holds the enum constant
            // itself, so the dotted id is read from it with getEventId.
            Intent notifyIntent = new Intent("com.vertifi.deposit.UserEventNotification");
            notifyIntent.putExtra("eventType",eventType);
            // Uses the application context held by DepositModel's shared instance. Any exception,
            // including one from that lookup, is printed and not rethrown.
            DepositModel.sharedInstance().getApplicationContext().sendBroadcast(notifyIntent);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each constant's id is distinct, which keeps the reverse map below at one entry per constant.
     */
    public enum RDCUserEvents {

        //user actions
        selectAccount("rdc.selectAccount"),
        takePhotos("rdc.takePhotos"),
        takePhotosFront("rdc.takePhotos.front"),
        takePhotosBack("rdc.takePhotos.back"),
        takePhotosCancel("rdc.takePhotos.cancel"),
        takePhotosAccept("rdc.takePhotos.accept"),
        takePhotosDelete("rdc.takePhotos.delete"),
        setCameraModeAutomatic("rdc.setCameraMode.automatic"),
        setCameraModeManual("rdc.setCameraMode.manual"),
        setCameraFlashOn("rdc.setCameraFlash.on"),
        setCameraFlashOff("rdc.setCameraFlash.off"),
        setCameraFlashAuto("rdc.setCameraFlash.auto"),
        viewCameraInstructionFront("rdc.viewFrontInstruction"),
        viewCameraInstructionBack("rdc.viewBackInstruction"),
        viewCameraPreview("rdc.viewCameraPreview"),
        setFrontInstructionDoNotShowOn("rdc.setFrontInstructionDoNotShow.on"),
        setFrontInstructionDoNotShowOff("rdc.setFrontInstructionDoNotShow.off"),
        setBackInstructionDoNotShowOn("rdc.setBackInstructionDoNotShow.on"),
        setBackInstructionDoNotShowOff("rdc.setBackInstructionDoNotShow.off"),
        deleteItem("rdc.deleteItem"),
        viewItemErrors("rdc.viewItemErrors"),
        addItem("rdc.addItem"),
        submitDeposit("rdc.submitDeposit"),
        submitDepositCancel("rdc.submitDeposit.cancel"),
        viewTerms("rdc.viewTerms"),
        viewTermsAccept("rdc.viewTerms.accept"),
        viewTermsDecline("rdc.viewTerms.decline"),
        viewHistory("rdc.viewHistory"),
        viewHistoryItem("rdc.viewHistoryItem"),
        deleteHistoryItem("rdc.deleteHistoryItem"),
        deleteUndoHistoryItem("rdc.deleteUndoHistoryItem");

        private final String eventId;
        /**
         * Reverse lookup from event id to constant, filled once by the static block.
         */
        private static final Map<String, RDCUserEvents> map = new HashMap<>();

        RDCUserEvents(String eventId) { this.eventId = eventId; }

        static {
            // Runs after all constants are constructed, since enum constants are initialised
            // before other static members.
            for (RDCUserEvents userEvent : RDCUserEvents.values()) {
                map.put(userEvent.eventId, userEvent);
            }
        }

        public String getEventId() {
            return eventId;
        }
    }
}
