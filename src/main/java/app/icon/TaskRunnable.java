/*
 * An action whose kind selects its effect on the owner: kind 0 publishes a completion event, and
 * any other kind starts the owner's fetch timer.
 */
package app.icon;

import com.lanrevan.LanrevanUtils.Resources.model.Event;

import io.reactivex.functions.Action;

public final class TaskRunnable implements Action {
	
	public final int kind;
	public final ResourceManager owner;
	
	public TaskRunnable(ResourceManager owner, int type){
		this.kind = type;
		this.owner = owner;
	}
	@Override
	public void run() {
		ResourceManager mm = owner;
		
		switch(kind){
			case 0:{
				mm.publishEvent(new Event("fetch completed!"));
			}
			break;
			default:
				mm.startFetchTimer();
				break;
		}
	}

}
