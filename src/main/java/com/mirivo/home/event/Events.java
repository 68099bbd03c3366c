/*
 * Callback interfaces that screens implement to hear of ad, user, house and un-accepted call-count
 * changes.
 */
package com.mirivo.home.event;

/**
 * @Description 事件
 */

public interface Events {

    interface MainEvent {
        void onAdUpdate();
    }

    interface UserEvent {
        void onUserUpdate();

        void onHouseUpdate();
    }

    interface CallRecordEvent{
        void onGetUnAcceptCount(int count);
    }
}
