package app.icon

import com.lanrevan.LanrevanUtils.Resources.model.Resource

/** The downloaded resource of this name and type (as [ResourceProvider.findResource]). */
fun findResource(name: String, type: Resource.Type): Resource = ResourceProvider.findResource(name, type)
