/*
 * Package calls as Kotlin suspend functions. Addresses, configuration and detail are each fetched
 * by an integer package id, and a free-text search returns a container of Package, with every
 * response wrapped in ApiResult.
 */
package app.network.repository;

import com.velroren.android.entity.model.Address;
import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.entity.model.Package;
import com.velroren.android.entity.model.PackageConfiguration;

import kotlin.coroutines.Continuation;
import app.result.ApiResult;

public abstract interface PackageApi
{
  /**
   * Addresses come back as an ItemContainer, so one package id can yield several of them.
   */
  public abstract Object getAddress(int packageId, Continuation<? super ApiResult<ItemContainer<Address>>> continuation);
  
  public abstract Object getPackageConfiguration(int packageId, Continuation<? super ApiResult<PackageConfiguration>> continuation);
  
  public abstract Object getPackageDetail(int packageId, Continuation<? super ApiResult<Package.Detail>> continuation);
  
  public abstract Object searchPackages(String query, Continuation<? super ApiResult<ItemContainer<Package>>> continuation);
}
