package app.icon;

import android.content.Context;
import android.graphics.Color;
import android.util.Size;

import com.lanrevan.LanrevanUtils.Resources.model.Event;
import com.lanrevan.LanrevanUtils.Resources.model.EventResource;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException;

import app.event.TaskDispatcher;

import styling.ViewStyler;
import util.LocaleUpdater;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.internal.operators.observable.ObservableSubscribeOn;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

// displays icon resources by name. if no icon data is available it falls back to the
// NZIconPlaceholder resource, and if that is missing too it renders a built-in drawing.

public final class ResourceIconView extends VectorIcon{
	public ResourceIconView(Context context){
		super(context);
		// Null loads nothing, so the view draws nothing until an icon is set.
		this.loadIcon(null);
	}
	public boolean fetchOnSet = false;
	
	public IconResourceObserver resourceObserver;
	public IconResourceSingleObserver singleObserver;
	
	public String iconName;
	
	@Override
	public final byte[] defaultIconBytes(){
		try {
			Resource r = ResourceProvider.getInstance().findResource("NZIconPlaceholder",Resource.Type.Icon);
			if(r != null){
				return r.getBytes();
			}
		} catch (ResourceTypeCheckingException e) {
			ViewStyler.L("NZResourceIcon","could not find NZIconPlaceholder! falling back to the default hardcoded NZIcon's placeholder");
			e.printStackTrace();

			// cannot return null from this function!
		}
		return super.defaultIconBytes();
	}

	// looks the named icon up on the index, or fetches it once when it is missing
	public final synchronized void loadIcon(String name) {
		// deal with case that name == null
		if(name == null){
			// A null name still cancels a pending fetch before returning.
			if(singleObserver != null && singleObserver.isDisposed() != true){
				singleObserver.dispose();
			}
		}
		if(!LocaleUpdater.hasText(name)){
			return;
		}
		// do nothing if already loaded
		if(iconName != null){
			// The same name is skipped even if its earlier lookup failed or is still pending.
			if(iconName.equals(name)){
				return;
			}
		}
		// Cancels a fetch for an earlier name so a late result cannot overwrite this one.
		if(singleObserver != null && singleObserver.isDisposed() != true){
			singleObserver.dispose();
		}
		try { 
			ResourceProvider provider = ResourceProvider.getInstance();
			Resource r = provider.findResource(name,Resource.Type.Icon);
			if(r != null){
				applyResource(r);
			}else{
				ResourceProvider prv = ResourceProvider.getInstance();
				
				Single<Resource> s = prv.fetchResource(name,Resource.Type.Icon);
				IconResourceSingleObserver observer = new IconResourceSingleObserver(this);
				s.subscribe(observer);
				singleObserver = observer;
			}

		} catch (ResourceTypeCheckingException e) {
			ViewStyler.L("NZ.NZResourceIcon",e.getMessage());
			e.printStackTrace();
		}
		// finish
		iconName = name;
		
	}
	/**
	 * The color goes first. Both steps request a redraw, and invalidatePending merges them into
	 * one until onDraw.
	 */
	public final void applyResource(Resource r){
		byte[] buffer = r.getBytes();
		setDefaultFillColor(r);
		setIcon(buffer);
	}
	// with fetchOnSet the view keeps listening for changes of the named resource,
	// otherwise it is loaded once
	public void setIcon(String name){
		if(fetchOnSet == true){
			synchronized(this){
				if(LocaleUpdater.hasText(name)){
					if(iconName == null || !iconName.equals(name)){
						// if observer exists clear it
						if(resourceObserver != null && resourceObserver.isDisposed() != true){
							resourceObserver.dispose();
						}
						WeakReference viewRef = new WeakReference<>(this);
						ResourceProvider provider = ResourceProvider.getInstance();
						Resource.Type type = Resource.Type.Icon;
						Observable<Resource> fetched = provider.fetchResource(name, type).toObservable();
						// The fetched resource is shown like a RESOURCE event.
						Observable mapped = new ObservableMap<>(fetched, r -> new EventResource(Event.EventType.RESOURCE, r));
						ResourceProvider.getInstance();
						ResourceManager manager = ResourceManager.getInstance();
						// followed by the events published for this name
						ObservableSubscribeOn events = (ObservableSubscribeOn) manager.events.subscribeOn(Schedulers.computation());
						TaskDispatcher filter = new TaskDispatcher(8, name);
						Observable combined = mapped.concatWith(new ObservableFilter<Event>(events, filter)
								.map(e -> new EventResource(e.type, e.type == Event.EventType.RESOURCEMODELUPDATE ? e.update.resource : e.resource))
								.subscribeOn(Schedulers.io()));
						IconResourceObserver observer = new IconResourceObserver(this, viewRef);
						combined.subscribe(observer);
						resourceObserver = observer;
						this.iconName = name;
					}
				}
			}
		}
		
		else{
			loadIcon(name);
		}
		
	}
	
	@Override
	public final void finalize() throws Throwable{
		super.finalize();
		if(resourceObserver != null && resourceObserver.isDisposed() != true){
			resourceObserver.dispose();
		}
		if(singleObserver != null && singleObserver.isDisposed() != true){
			singleObserver.dispose();
		}
		
	}
	

	
	public static final int NONE = 0;
	public static Size getDefaultDrawableSize(){
		return VectorIcon.getDefaultDrawableSize();
	}
	
	public static void setDefaultDrawableSize(Size size){
		VectorIcon.setDefaultDrawableSize(size);
	}
	/**
	 * Reads the "color" attribute. Missing, unparsable, or not 6 or 8 digits long gives opaque
	 * black. Example: "#ff8800" becomes "FF8800" and parses to 0xffff8800.
	 */
	private void setDefaultFillColor(Resource r){
		String color = null;
		// The attributes map is read under the resource's own lock.
		synchronized(r){
			color = (String)r.attributes.get("color");
		}
		
		boolean gotColor = false;
		
		do{
			// expects rrggbb or 8 hex digits, with or without a leading '#'
			if(LocaleUpdater.hasText(color) == false){
				break;
			}
			if(color.charAt(0) == '#'){
				color = color.substring(1);
			}
			
			try{
				int c = 0xff000000;
				if(color.length() == 8){
					c = LocaleUpdater.parseHexColor(color);
				}else if(color.length() == 6){
					c = Color.parseColor("#" + color.toUpperCase());
				}
				setDefaultFillColor(c);
				gotColor = true;
			}catch(Exception ex){
				ViewStyler.L("NZResourceIcon","Cannot parse value the default color on the NCS for this icon" + r);
				break;
			}
		}while(false);
		
			
		if(gotColor == false){
			setDefaultFillColor(0xff000000);
		}
		
	}
	public final void applyFillColor(Resource r){
		setDefaultFillColor(r);
	}
	
	public final void clearIcon() {
		// just set icon to default icon
		super.setIcon(null);
	}
}
