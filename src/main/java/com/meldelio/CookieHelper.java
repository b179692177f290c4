package com.meldelio;

/**
 * The cookie helper that the web view manager hands out with getCookieHelper(). Nothing in the
 * app asks it for anything, so it holds no members.
 */
public class CookieHelper {
}
