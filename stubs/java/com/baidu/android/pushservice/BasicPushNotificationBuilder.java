package com.baidu.android.pushservice;

/**
 * Stand-in for the push service's notification style (stubs/, see README): the stand-in push
 * service delivers nothing, so it holds no settings.
 */
public class BasicPushNotificationBuilder {
}
