// Stands in for the share SDK's request kinds (com.umeng.socialize.controller.RequestType), which no registry serves.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
