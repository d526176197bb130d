// Stand-in for the Easemob chat SDK 2.x, which no registry serves: a small client of the chat relay in the stand-in school server (stubs/server).
package com.easemob;

/** An event for EMEventListener: data is an EMMessage, or a List<EMMessage> for EventOfflineMessage. */
public class EMNotifierEvent {
	public enum Event {
		EventNewMessage, EventNewCMDMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
