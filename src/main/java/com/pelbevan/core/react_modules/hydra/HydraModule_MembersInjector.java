/*
 * Sets HydraModule's userService field from a provider: create wraps the provider in an injector,
 * and injectMembers fetches one UserService per call and assigns it through injectUserService,
 * which callers can also use directly.
 */
package com.pelbevan.core.react_modules.hydra;

import com.pelbevan.core.user.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HydraModule_MembersInjector implements MembersInjector<HydraModule>
{
	private final Provider<UserService> userServiceProvider;
	
	public void injectMembers(HydraModule instance)
	{
		injectUserService(instance, userServiceProvider.get());
	}
	
	public HydraModule_MembersInjector(Provider<UserService> userServiceProvider)
	{
		this.userServiceProvider = userServiceProvider;
	}
	
	public static MembersInjector<HydraModule> create(Provider<UserService> userServiceProvider)
	{
		return new HydraModule_MembersInjector(userServiceProvider);
	}
	
	public static void injectUserService(HydraModule instance, UserService userService)
	{
		instance.userService = userService;
	}
}
