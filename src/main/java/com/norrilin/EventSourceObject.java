/*
 * Keeps separate HashSets of data and status listeners, so adding the same listener twice has no
 * effect and the call order is not fixed. notifies passes the whole event, and notifies_status
 * passes only its source.
 */
package com.norrilin;

import java.util.HashSet;
import java.util.Set;

public class EventSourceObject {
	private Set<DataEventListener> listener=new HashSet<DataEventListener>();
	private Set<StatusEventListener> slistener=new HashSet<StatusEventListener>();
	private String name="defaultname";
	public void addDataEventListener(DataEventListener l){  listener.add(l);}
	public void addStatusEventListener(StatusEventListener l){slistener.add(l);}
	public void notifies(DataEvent ev){
	for(DataEventListener l:listener){
		l.fireCusEvent(ev);
	}
	}
	public void notifies_status(DataEvent ev){
	for(StatusEventListener l:slistener){
		l.StatusCatch(ev.getSource());
	}
	}
}
