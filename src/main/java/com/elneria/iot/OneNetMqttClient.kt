/*
 * Connects one device to an MQTT broker under a name taken from a MAC string. Over that connection
 * it adds a sub-device of the same name, logs it in, and reports its properties. A successful
 * connect() starts a chain: subDeviceTopoAdd publishes the topology add, then calls
 * subDeviceLogin, which publishes the login and calls subDevicePropertyPost to send the current
 * propertiesMap. If the first connect fails, createOneNetDevice and createOneNetSubDevice register
 * the device over HTTP on worker threads and hand their results to the main thread. On success
 * they call connect() or subDeviceTopoAdd() again. propertiesMap is the state shared between
 * updateProperties and the property post, and both guard it with its own monitor.
 */
package com.elneria.iot

import android.os.Handler
import android.os.Looper
import com.elneria.commonlibrary.log.ElneriaLog
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONArray
import org.json.JSONObject

class OneNetMqttClient(
    mac: String,
    properties: Map<String, Any>,
) {
    /**
     * toMutableMap copies the constructor argument, so later changes to the caller's map never
     * reach the posted properties.
     */
    private val propertiesMap: MutableMap<String, Any> = properties.toMutableMap()

    private val brokerUrl = "tcp://mqtts.heclouds.com:1883"
    private val pid = "e5CIFlu7Iz"

    private val cPid = "e5CIFlu7Iz" // 产品ID

    /**
     * Colons are stripped and letters upper-cased, so "ab:cd:01" becomes "ABCD01". This one name
     * is the MQTT client id, the topic segment, the HTTP device_name and the sub-device name.
     */
    private val deviceName = mac.replace(":", "").uppercase() // 生成设备名
    /**
     * Topics embed pid and deviceName, both fixed at construction, so one instance always speaks
     * for one device.
     */
    private val reqTopic = "\$sys/$pid/$deviceName/thing/sub/topo/get"
    private val repTopic = "\$sys/$pid/$deviceName/thing/sub/topo/get/reply"
    private val topic = "\$sys/$pid/$deviceName/thing/sub/topo/add"

    private val login = "\$sys/$pid/$deviceName/thing/sub/topo/login"
    private val publish = "\$sys/$pid/$deviceName/thing/pack/post"

    private val clientId = "e5CIFlu7Iz_$deviceName" // MQTT 客户端ID

    /**
     * Created lazily by connect() and set back to null by disconnect(). subscribe and publish
     * dereference it with !!, so they require a non-null client.
     */
    private var mqttClient: MqttAsyncClient? = null
    /**
     * Set before the asynchronous connect and cleared in both listener branches and in the catch,
     * so a second connect() while an attempt is pending returns early.
     */
    @Volatile
    private var isConnecting = false;
    /**
     * Never reset, so device registration is attempted at most once per instance; later connect
     * failures only log.
     */
    @Volatile
    private var deviceCreateTried = false
    fun connect() {
        val clientVal = mqttClient
        if( clientVal != null &&  clientVal.isConnected ) {
            ElneriaLog.i("OneNET", "已连接，跳过重复连接: $deviceName")
            return
        }

        if( isConnecting ){
            ElneriaLog.i("OneNET", "正在连接中，跳过: $deviceName")
            return
        }
        // A fresh token is generated on every call and sent as the password, with pid as the user
        // name.
        val token = OneNetTokenGenerator.mqttToken(deviceName)
        try {
            isConnecting = true
            // An existing client is reused after a failed attempt; a new one is only built once
            // disconnect() has cleared the field.
            if (mqttClient == null) {
                mqttClient = MqttAsyncClient(brokerUrl, deviceName, null)
            }
            // A clean session means the broker keeps no subscriptions from earlier connections,
            // and automatic reconnect lets Paho retry after connectionLost without another
            // connect() call.
            val options = MqttConnectOptions().apply {
                isCleanSession = true
                connectionTimeout = 10
                keepAliveInterval = 60
                isAutomaticReconnect = true
                mqttVersion = MqttConnectOptions.MQTT_VERSION_3_1_1
                // 设置用户名和密码
                userName = pid
                password = token.toCharArray()
            }
            ElneriaLog.i("OneNET", "开始连接: $deviceName")
            // The callback only logs: incoming messages are neither parsed nor routed.
            mqttClient!!.setCallback(object : MqttCallback {
                override fun connectionLost(cause: Throwable?) {
                    ElneriaLog.e("OneNET", "连接丢失: ${cause?.message}")
                }

                override fun messageArrived(topic: String?, message: MqttMessage?) {
                    ElneriaLog.d("OneNET", "收到消息: ${topic} => ${message.toString()}")
                }

                override fun deliveryComplete(token: IMqttDeliveryToken?) {
                    ElneriaLog.d("OneNET", "消息发送完成")
                }
            })

            // connect returns at once; the outcome arrives later in onSuccess or onFailure below.
            mqttClient!!.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    isConnecting = false
                    ElneriaLog.i("OneNET", "连接成功: $deviceName")
                    // Starts the topo add, login and property post chain each time this connect
                    // succeeds.
                    subDeviceTopoAdd()
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    isConnecting = false
                    ElneriaLog.e("OneNET", "连接失败: ${exception?.message}")
                    // Only the first failure triggers registration. The retry comes from
                    // createOneNetDevice calling connect() itself after an HTTP 200.
                    if (deviceCreateTried) return
                    deviceCreateTried = true
                    // On HTTP 200 this device callback runs first and starts sub-device creation,
                    // then connect() is called right after it. The sub-device request and the
                    // reconnect are therefore in flight together.
                    createOneNetDevice(object : OneNetDeviceCallback {
                        override fun onSuccess(response: JSONObject) {
                            ElneriaLog.i("OneNET", "设备创建成功: $response")
                            createOneNetSubDevice(object : OneNetDeviceCallback {
                                override fun onSuccess(response: JSONObject) {
                                    ElneriaLog.i("OneNET", "子设备创建成功: $response")
                                }

                                override fun onFailure(errorCode: Int, errorMessage: String) {
                                    ElneriaLog.e("OneNET", "子设备创建失败: $errorCode - $errorMessage")
                                }
                            })
                        }

                        override fun onFailure(errorCode: Int, errorMessage: String) {
                            ElneriaLog.e("OneNET", "设备创建失败: $errorCode - $errorMessage")
                        }
                    })
                }
            })
        } catch (e: MqttException) {
            // Clearing the flag lets a later connect() try again after connect threw
            // synchronously.
            isConnecting = false
            ElneriaLog.e("OneNET", "catch 连接失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 订阅指定topic
     */
    fun subscribe(topic: String) {
        // Subscribes at QoS 1. The listener runs asynchronously after this returns and only logs
        // the result.
        mqttClient!!.subscribe(topic, 1, null, object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                println("✅ 订阅成功: $topic")
                ElneriaLog.i("OneNET", "订阅成功: $topic")
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                println("❌ 订阅失败: ${exception?.message}")
                ElneriaLog.i("OneNET", "订阅失败: ${exception?.message}")
            }
        })
    }

    /**
     * 发送消息到指定topic
     */
    fun publish(topic: String, msg: String) {
        // The payload is the UTF-8 bytes of msg, sent at QoS 1 and not retained.
        val message = MqttMessage(msg.toByteArray()).apply {
            qos = 1
            isRetained = false
        }
        // Paho throws MqttException when the client is not connected; the sub-device methods catch
        // it and only log.
        mqttClient!!.publish(topic, message)
        println("📤 已发送: $topic => $msg")
    }

    /**
     * 关闭MQTT连接
     */
    fun disconnect() {
        // A forced disconnect does not wait for in-flight work. close() then releases the client,
        // and nulling the field makes the next connect() build a new one. If either call throws,
        // the field keeps the old instance.
        val client = mqttClient ?: return
        try {
            if (client.isConnected) {
                client.disconnectForcibly()
            }
            client.close()
            mqttClient = null
        } catch (e: MqttException) {
            ElneriaLog.e("OneNET", "断开连接失败: ${e.message}")
        }
    }

    /**
     * Replaces the whole map rather than merging, so keys missing from newProperties vanish from
     * later posts. The post is sent only while connected; otherwise the new values go out with the
     * next login chain.
     */
    fun updateProperties(newProperties: Map<String, Any> ) {
        synchronized(propertiesMap) {
            propertiesMap.clear()
            propertiesMap.putAll(newProperties)
        }
        if (mqttClient?.isConnected == true) {
            subDevicePropertyPost()
        }
    }

    /**
     * OneNET设备创建回调接口
     */
    interface OneNetDeviceCallback {
        /**
         * Called on the main thread with the response body parsed as JSON after an HTTP 200.
         */
        fun onSuccess(response: JSONObject)
        /**
         * errorCode is the HTTP status, or -1 when the request threw; errorMessage is the response
         * body or the exception message.
         */
        fun onFailure(errorCode: Int, errorMessage: String)
    }

    /**
     * 调用OneNET API创建设备
     * @param callback 回调接口
     */
    fun createOneNetDevice( callback: OneNetDeviceCallback) {
        // HttpURLConnection blocks, so the request runs on a new thread, and every outcome is
        // posted to the main looper.
        Thread {
            try {
                val url = URL("https://iot-api.heclouds.com/device/create")
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json")
                val token = OneNetTokenGenerator.mqttToken(deviceName)
                // The device token is the whole Authorization header value.
                connection.setRequestProperty("Authorization", token)
                connection.doOutput = true

                // 构建请求体
                val requestBody = JSONObject().apply {
                    put("device_name",deviceName)
                    put("product_id", pid)
                }

                ElneriaLog.i("OneNET", "创建OneNET设备: $deviceName")

                // The body must be written before responseCode is read, because reading the code
                // sends the request and ends the output phase.
                val writer = OutputStreamWriter(connection.outputStream)
                writer.write(requestBody.toString())
                writer.flush()
                writer.close()

                val responseCode = connection.responseCode
                // Only HTTP 200 counts as success. Any other status reads errorStream and is
                // reported with its body.
                val inputStream = if (responseCode == HttpURLConnection.HTTP_OK) {
                    connection.inputStream
                } else {
                    connection.errorStream
                }

                // The whole body is read as UTF-8 on the worker thread, and use closes the reader
                // afterwards.
                val responseText = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192).use { it.readText() }

                // 在主线程中调用回调
                Handler(Looper.getMainLooper()).post {
                    // On success the callback gets the parsed body before connect() is retried, so
                    // any work it starts begins first.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        ElneriaLog.i("OneNET", "设备创建成功: $responseText")
                        callback.onSuccess(JSONObject(responseText))
                        connect()
                    } else {
                        ElneriaLog.e("OneNET", "设备创建失败: $responseCode, $responseText")
                        callback.onFailure(responseCode, responseText)
                    }
                }

            } catch (e: Exception) {
                ElneriaLog.e("OneNET", "设备创建异常: ${e.message}")
                Handler(Looper.getMainLooper()).post {
                    // -1 marks a local exception rather than an HTTP status.
                    callback.onFailure(-1, e.message ?: "Unknown error")
                }
            }
        }.start()
    }

    /**
     * 创建子设备（通过HTTP API）
     */
    fun createOneNetSubDevice( callback: OneNetDeviceCallback) {
        // Mirrors createOneNetDevice, but registers under the fixed sub-device product id with the
        // sub-device token. On success it calls subDeviceTopoAdd instead of connect().
        Thread {
            try {
                val url = URL("https://iot-api.heclouds.com/device/create")
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json")
                val token = OneNetTokenGenerator.subToken(deviceName)
                connection.setRequestProperty("Authorization", token)
                connection.doOutput = true

                val requestBody = JSONObject().apply {
                    put("device_name", deviceName)
                    put("product_id", "zQ2246327d") // 子设备产品ID
                }

                val writer = OutputStreamWriter(connection.outputStream)
                writer.write(requestBody.toString())
                writer.flush()
                writer.close()

                val responseCode = connection.responseCode
                val inputStream = if (responseCode == HttpURLConnection.HTTP_OK) {
                    connection.inputStream
                } else {
                    connection.errorStream
                }

                val responseText = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192).use { it.readText() }

                Handler(Looper.getMainLooper()).post {
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        ElneriaLog.i("OneNET", "子设备创建成功: $responseText")
                        callback.onSuccess(JSONObject(responseText))

                        // 创建成功后关联网关
                        subDeviceTopoAdd()
                    } else {
                        ElneriaLog.e("OneNET", "子设备创建失败: $responseCode, $responseText")
                        callback.onFailure(responseCode, responseText)
                    }
                }

            } catch (e: Exception) {
                ElneriaLog.e("OneNET", "子设备创建异常: ${e.message}")
                Handler(Looper.getMainLooper()).post {
                    callback.onFailure(-1, e.message ?: "Unknown error")
                }
            }
        }.start()
    }



    /**
     * 子设备上线
     * @param messageId 消息ID（可选）
     */
    fun subDeviceLogin(messageId: String = System.currentTimeMillis().toString()) {
        // messageId defaults to the current milliseconds, so calls in the same millisecond share
        // an id. The body looks like
        // {"id":"…","version":"1.0","params":{"productID":…,"deviceName":"ABCD01","network":0,"sn":"ABCD01"}},
        // with deviceName reused as the serial number.
        try {
            // Topic 格式：$sys/{productId}/{deviceName}/thing/sub/login
            val topicLogin = "\$sys/$pid/$deviceName/thing/sub/login"

            // 构建上线消息体
            val loginBody = JSONObject().apply {
                put("id", messageId)
                put("version", "1.0")
                put("params", JSONObject().apply {
                    put("productID", "zQ2246327d") // 子设备自己的产品ID
                    put("deviceName", deviceName) // 子设备自己的设备名
                    put("network", 0)
                    put("sn", deviceName) // 子设备序列号
                })
            }


            // 发布上线消息到网关
            publish(topicLogin, loginBody.toString())

            // These logs run only after publish returns; a publish exception skips them and the
            // property post and goes straight to the catch.
            ElneriaLog.i("OneNET", "📤 子设备上线消息已发送: $deviceName")
            ElneriaLog.d("OneNET", "Topic: $topicLogin")
            ElneriaLog.d("OneNET", "Body: $loginBody")

            // 上线后自动上报属性
            subDevicePropertyPost()
        } catch (e: Exception) {
            ElneriaLog.e("OneNET", "❌ 子设备上线失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 子设备关联网关
     * @param messageId 消息ID（可选）
     */
    fun subDeviceTopoAdd(messageId: String = System.currentTimeMillis().toString()) {
        // The topology add is published before the login because login follows it in this chain.
        // sasToken is a sub-device token generated per call.
        try {
            // Topic 格式：$sys/{productId}/{deviceName}/thing/sub/topo/add
            val topicAdd = "\$sys/$pid/$deviceName/thing/sub/topo/add"


            // 构建关联消息体
            val topoAddBody = JSONObject().apply {
                put("id", messageId)
                put("version", "1.0")
                put("params", JSONObject().apply {
                    put("productID", "zQ2246327d") // 子设备自己的产品ID
                    put("deviceName", deviceName) // 子设备自己的设备名
                    put("sasToken", OneNetTokenGenerator.subToken(deviceName))
                })
            }


            // These logs run before publish, so they appear even when the publish then fails.
            ElneriaLog.i("OneNET", "📤 子设备关联网关消息已发送: $deviceName")
            ElneriaLog.d("OneNET", "Topic: $topicAdd")
            ElneriaLog.d("OneNET", "Body: $topoAddBody")


            // 发布关联消息到网关
            publish(topicAdd, topoAddBody.toString())
            // 发送关联消息后上线
            subDeviceLogin()
        } catch (e: Exception) {
            ElneriaLog.e("OneNET", "❌ 子设备关联网关失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 子设备解除关联网关
     * @param subDeviceName 子设备名称
     * @param subProductId 子设备产品ID
     * @param messageId 消息ID（可选）
     */
    fun subDeviceTopoDelete(subDeviceName: String, subProductId: String, messageId: String = System.currentTimeMillis().toString()) {
        // The sub-device name and product id come from the arguments, so this can detach a
        // sub-device other than this instance's own. It starts no further call.
        try {
            // Topic 格式：$sys/{productId}/{deviceName}/thing/sub/topo/delete
            val topicDelete = "\$sys/$pid/$deviceName/thing/sub/topo/delete"

            // 构建解除关联消息体
            val topoDeleteBody = JSONObject().apply {
                put("id", messageId)
                put("version", "1.0")
                put("params", JSONObject().apply {
                    put("deviceName", subDeviceName)
                    put("productID", subProductId)
                })
            }

            // 发布解除关联消息到网关
            publish(topicDelete, topoDeleteBody.toString())

            ElneriaLog.i("OneNET", "📤 子设备解除关联网关消息已发送: $subDeviceName")
            ElneriaLog.d("OneNET", "Topic: $topicDelete")
            ElneriaLog.d("OneNET", "Body: $topoDeleteBody")

        } catch (e: Exception) {
            ElneriaLog.e("OneNET", "❌ 子设备解除关联网关失败: ${e.message}")
            e.printStackTrace()
        }
    }



    /**
     * 子设备属性上报 - 批量上报
     * @param messageId 消息ID（可选）
     */
    fun subDevicePropertyPost(messageId: String = System.currentTimeMillis().toString()) {
        // Every entry gets the same timestamp, so {"temp":25} at t = 1000 becomes
        // {"temp":{"time":1000,"value":25}}. That object is wrapped in a one-element params array
        // next to the identity object.
        try {

            // Topic 格式：$sys/{productId}/{deviceName}/thing/pack/post
            val topicPropertyPost = "\$sys/$pid/$deviceName/thing/pack/post"

            val timestamp = System.currentTimeMillis()

            val properties = JSONObject()
            // Building under the monitor gives a snapshot consistent with any concurrent
            // updateProperties; an empty map still posts, with empty properties.
            synchronized(propertiesMap) {
                propertiesMap.forEach { (key, value) ->
                    properties.put(key, JSONObject().apply {
                        put("time", timestamp)
                        put("value", value)
                    })
                }
            }

            // 构建属性上报消息体
            val propertyPostBody = JSONObject().apply {
                put("id", messageId)
                put("version", "1.0")
                put("params", JSONArray().apply {
                    put(JSONObject().apply {
                        put("identity", JSONObject().apply {
                            put("productID", "zQ2246327d")
                            put("deviceName", deviceName)
                        })
                        put("properties", properties)
                    })
                })
            }



            // 发布属性上报消息
            publish(topicPropertyPost, propertyPostBody.toString())

            ElneriaLog.i("OneNET", "📤 子设备属性上报已发送: $deviceName")
            ElneriaLog.d("OneNET", "Topic: $topicPropertyPost")
            // The count is the number of keys copied from the snapshot.
            ElneriaLog.d("OneNET", "Properties count: ${properties.length()}")

        } catch (e: Exception) {
            ElneriaLog.e("OneNET", "❌ 子设备属性上报失败: ${e.message}")
            e.printStackTrace()
        }
    }


}
