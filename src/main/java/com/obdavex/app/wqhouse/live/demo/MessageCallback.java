/*
 * Declares what a waiter on an MQTT reply receives; messageArrived may throw any exception.
 */
package com.obdavex.app.wqhouse.live.demo;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 等待某条MQTT回复的回调：messageArrived 返回 true 表示该消息已被处理并移出等待队列，
 * 超时未收到回复时调用 connectionLost。
 */
public interface MessageCallback {

    boolean messageArrived(String topic, MqttMessage mqttMessage) throws Exception;

    void connectionLost();
}
