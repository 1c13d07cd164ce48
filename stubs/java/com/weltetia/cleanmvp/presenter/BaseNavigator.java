package com.weltetia.cleanmvp.presenter;

/**
 * Stand-in for the host app's BaseNavigator: the base of screen navigators.
 */
public class BaseNavigator {
}
