/*
 * An empty class with no fields or methods of its own.
 */
package com.dordezo.businessvpn.events;

public class NotificationEvent {
}
