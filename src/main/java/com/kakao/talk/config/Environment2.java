/*
 * Lists the deployment stages that ServerConfig compares against.
 */
package com.kakao.talk.config;

public enum Environment2 {
	Undefined,
	Sandbox,
	Alpha,
	Beta,
	PreRelease,
	Release;
}
