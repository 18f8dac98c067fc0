/*
 * Maps image-check result codes to Android string resource names, then turns the resource text
 * into plain, HTML, title-only or body-only error messages. Each public lookup picks the front or
 * back dictionary by a flag and falls back to the SystemError resource when the code is missing
 * from that dictionary. It resolves the name to an id with getIdentifier in the app's own package,
 * and passes the text through a shared step that fills {AMOUNTCAR} or {ENDORSEMENT}. Resource text
 * is expected as "Title - Body". Two small helpers convert between comma-joined strings and lists.
 */
package com.q2.vertifi.model;

import android.content.Context;
import android.text.TextUtils;

import com.q2.vertifi.views.UISchema;
import com.vertifi.vertifi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * This Class generates the types of Errors and their formatting.
 */

public class ResultsConverters {

    /**
     * Keys are result codes and values are string resource names; most map to themselves. A code
     * absent here, such as KeyValidation on the front, resolves to SystemError.
     */
    public static final HashMap<String, String> dictErrorsFront
            = new HashMap<String, String>() {{
        put("OutOfMemory", "OutOfMemory");

        put("SystemError", "SystemError");
        put("ConnectionError", "ConnectionError");

        put("FramingError", "FramingError");

        put("FoldedCorners", "FoldedCorners");

        put("TooDark", "TooDark");
        put("TooLight", "TooLight");

        put("BelowMinSize", "BelowMinSize");
        put("AboveMaxSize", "AboveMaxSize");

        put("UndersizedImage", "UndersizedImage");
        put("OversizedImage", "OversizedImage");

        put("SpotNoise", "SpotNoise");

        put("CropError", "CropError");

        put("OutOfFocus", "OutOfFocus");

        // The same MICRLocate code maps to a different resource on each side, so front and back
        // can show different text.
        put("MICRLocate", "FrontMICRLocate");

        put("DupSuspectUsability", "DupSuspectUsability");
        put("DateUsability", "DateUsability");
        put("SignatureUsability", "SignatureUsability");
        put("PayeeUsability", "PayeeUsability");
        put("PayorUsability", "PayorUsability");
        put("MICRUsability", "MICRUsability");
        put("CARUsability", "CARUsability");
    }};


    /**
     * Holds KeyValidation, RearEndorsement, OutOfScale and EndorsementUsability, which the front
     * lacks; front-only codes such as DateUsability fall back to SystemError here.
     */
    public static final HashMap<String, String> dictErrorsBack
            = new HashMap<String, String>() {{
        put("OutOfMemory", "OutOfMemory");

        put("SystemError", "SystemError");
        put("ConnectionError", "ConnectionError");

        put("KeyValidation", "KeyValidation");

        put("FramingError", "FramingError");

        put("FoldedCorners", "FoldedCorners");

        put("TooDark", "TooDark");
        put("TooLight", "TooLight");

        put("BelowMinSize", "BelowMinSize");
        put("AboveMaxSize", "AboveMaxSize");

        put("UndersizedImage", "UndersizedImage");
        put("OversizedImage", "OversizedImage");

        put("SpotNoise", "SpotNoise");

        put("CropError", "CropError");

        put("OutOfFocus", "OutOfFocus");

        put("MICRLocate", "BackMICRLocate");

        put("RearEndorsement", "RearEndorsement");
        put("OutOfScale", "OutOfScale");

        put("EndorsementUsability", "EndorsementUsability");
    }};


    /**
     * Items are joined with no escaping, so an item that itself contains a comma comes back from
     * fromString as several items.
     */
    public static String fromArrayList(ArrayList<String> input) {
        return TextUtils.join(",", input);
    }


    /**
     * Null or empty input gives an empty list, not a list with one empty string. The limit of -1
     * keeps trailing empty fields, so "a,,b," yields a, "", b, "". A list holding only an empty
     * string joins to "" and so reads back as an empty list.
     */
    public static ArrayList<String> fromString(String input) {
        ArrayList<String> decodedList = new ArrayList<>();

        if (input != null && input.length() != 0) {
            decodedList.addAll(Arrays.asList(input.split(",", -1)));
        }

        return decodedList;
    }


    /**
     * The resource text must contain " - ". Only the body goes through substitution, and the title
     * is used as stored; for example "Too Dark - Use more light" becomes "<h3>Too Dark</h3><p>Use
     * more light</p>". Returns "" when no string resource has the mapped name.
     */
    public static String getErrorHtmlString(Context context, DepositItem item, boolean front,
                                            String resultString) {
        String packageAddress = context.getPackageName();

        // Get the string from the dictionary (if exists) or use SystemError
        String formatResName = front ? dictErrorsFront.get(resultString) : dictErrorsBack.get(resultString);
        if (formatResName == null) {
            formatResName = "SystemError";
        }
        // getIdentifier returns 0 when no resource matches, which the positive-id check below
        // treats as not found.
        int fmtResId = context.getResources().getIdentifier(formatResName, "string", packageAddress);
        if (fmtResId > 0) {
            String errorStringResult = context.getResources().getString(fmtResId);

            // Split error string into error title/heading and body
            String errorTitle = errorStringResult.substring(0, errorStringResult.indexOf(" - "));
            // The offset of 3 skips the separator's space, dash and space.
            String errorBody = errorStringResult.substring(errorStringResult.indexOf(" - ") + 3);

            // Format in HTML
            errorStringResult = updateErrorStringWithSubstitions(context, item, errorBody);
            errorStringResult = String.format("<h3>%s</h3><p>%s</p>", errorTitle, errorStringResult);

            return errorStringResult;
        } else {
            return "";
        }
    }


    /**
     * Returns the whole resource text, title and body included, after substitution and without
     * HTML wrapping; returns "" when the resource is not found.
     */
    public static String getErrorString(Context context, DepositItem item, boolean front,
                                        String resultString) {
        String packageAddress = context.getPackageName();

        // Get the string from the dictionary (if exists) or use SystemError
        String formatResName = front ? dictErrorsFront.get(resultString) : dictErrorsBack.get(resultString);
        if (formatResName == null) {
            formatResName = "SystemError";
        }
        int fmtResId = context.getResources().getIdentifier(formatResName, "string", packageAddress);
        if (fmtResId > 0) {
            String errorStringResult = context.getResources().getString(fmtResId);

            // Substitute placeholders
            errorStringResult = updateErrorStringWithSubstitions(context, item, errorStringResult);

            return errorStringResult;
        } else {
            return "";
        }
    }


    /**
     * Tests the raw result code, not the mapped resource name: "PayeeUsability" is a warning,
     * "TooDark" is not.
     */
    public static boolean isWarning(String errorstring) {
       return errorstring.endsWith("Usability");
    }

    /**
     * Substitution runs on the full text before splitting. split cuts at every " - ", so only the
     * segment between the first and second separator is returned, and it is unwrapped. Text with
     * no separator is wrapped in a paragraph, and a missing resource gives "<p></p>".
     */
    public static String getErrorStringBody(Context context, DepositItem item, boolean front,
                                        String resultString) {
        String packageAddress = context.getPackageName();

        // Get the string from the dictionary (if exists) or use SystemError
        String formatResName = front ? dictErrorsFront.get(resultString) : dictErrorsBack.get(resultString);
        if (formatResName == null) {
            formatResName = "SystemError";
        }
        String errorString = "";
        int fmtResId = context.getResources().getIdentifier(formatResName, "string", packageAddress);
        if (fmtResId > 0) {
            String errorStringResult = context.getResources().getString(fmtResId);
            // Substitute placeholders
            errorString = updateErrorStringWithSubstitions(context, item, errorStringResult);
            if (errorString.contains(" - ")) {
                    String []parts = errorString.split(" - ");
                    return String.format("%s", parts[1]);
            }
        }

        return String.format("<p>%s</p>", errorString);
    }

    /**
     * Needs no item because no substitution is done. Text without a separator is returned whole,
     * and a missing resource gives "".
     */
    public static String getErrorTitle(Context context, boolean front,
                                            String resultString) {
        String packageAddress = context.getPackageName();

        // Get the string from the dictionary (if exists) or use SystemError
        String formatResName = front ? dictErrorsFront.get(resultString) : dictErrorsBack.get(resultString);
        if (formatResName == null) {
            formatResName = "SystemError";
        }
        String errorTitle = "";
        int fmtResId = context.getResources().getIdentifier(formatResName, "string", packageAddress);
        if (fmtResId > 0) {
            errorTitle =  context.getResources().getString(fmtResId);
            if (errorTitle.contains(" - ")) {
                errorTitle = errorTitle.substring(0, errorTitle.indexOf(" - "));
            }
        }
        return errorTitle;
    }


    /**
     * Only one placeholder kind is filled per call: {AMOUNTCAR} is checked first, so text holding
     * both leaves {ENDORSEMENT} in place. replace swaps every occurrence of the chosen
     * placeholder.
     */
    private static String updateErrorStringWithSubstitions(Context context, DepositItem item, String errorStringResult) {
        // Hard assume endorsement is single value and starts at the front
        DepositModel depositModel = DepositModel.sharedInstance();

        if (errorStringResult.contains("{AMOUNTCAR}")) {
            // Formats the item's amount with the shared currency formatter from the UI schema.
            String amountString = UISchema.sharedInstance().currencyFormatter.format(item.getAmountCAR());
            errorStringResult = errorStringResult.replace("{AMOUNTCAR}", amountString);
        } else if (errorStringResult.contains("{ENDORSEMENT}")) {
            // Uses the first endorsement in the shared deposit model, or the default instruction
            // resource when the list is empty. The <em> tags are added even when getErrorString
            // returns plain text.
            String endorsementOrDefault = depositModel.endorsements.size() > 0 ?
                    depositModel.endorsements.get(0) :
                    context.getResources().getString(R.string.rdc_endorsement_instruction_default);
            endorsementOrDefault =
                    String.format("<em>%s</em>",
                            endorsementOrDefault
                    );
            errorStringResult = errorStringResult.replace("{ENDORSEMENT}", endorsementOrDefault);
        }
        return errorStringResult;
    }

}
