/*
 * Maps each camera instruction step to a fixed integer id and back, using a lookup table that is
 * filled once when the enum class loads.
 */
package com.q2.vertifi.model;

import java.util.HashMap;
import java.util.Map;

public enum  CameraInstructionStates
{
    INSTRUCTION_STATE_NORMAL(0),
    INSTRUCTION_STATE_STEP1(1),
    INSTRUCTION_STATE_STEP2(2),
    INSTRUCTION_STATE_STEP3(3),
    INSTRUCTION_STATE_STEP4(4),
    INSTRUCTION_STATE_BW_NORMAL(5),
    INSTRUCTION_STATE_BW_PREVIEW_1(6),
    INSTRUCTION_STATE_BW_PREVIEW_2(7);

    private final int id;
    /**
     * Filled by the static block below before any caller can use it, so valueOf(int) never sees a
     * partly built table.
     */
    private static final Map<Integer, CameraInstructionStates> map = new HashMap<>();
    static
    {
        for (CameraInstructionStates value : CameraInstructionStates.values())
        {
            map.put(value.id, value);
        }
    }

    /**
     * Returns null for an id no constant has; for example valueOf(8) is null, and valueOf(7) is
     * INSTRUCTION_STATE_BW_PREVIEW_2.
     */
    public static CameraInstructionStates valueOf(int id)
    {
        return map.get(id);
    }

    CameraInstructionStates(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}
