package com.kakao.talk.loco;

/**
 * Outcomes of a request: success, disconnection, write failure or response timeout.
 */
enum RequestResult {
    Success,
    Disconnected,
    FailedToWrite,
    ResponseTimeOut,
}
