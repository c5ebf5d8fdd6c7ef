package ru.pelraro.verify.core.utils.components;

/**
 * Messages of the library's internal bus; an internal bus intent carries one of these names as its
 * action.
 */
public enum BusMessageType {
    /**
     * Each constant's name is the bus intent's action, so renaming one changes what receivers
     * filter on.
     */
    API_TIME_ZONE_CHANGED,
    API_DATE_TIME_CHANGED,
    GCM_MESSAGE_RECEIVED,
    GCM_TOKEN_REFRESHED
}
