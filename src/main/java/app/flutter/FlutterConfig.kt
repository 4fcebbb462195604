/*
 * Holds string constants and process-wide mutable state for the Flutter entry points and the
 * face-recognition model.
 */
package app.flutter

import java.io.File

const val entryPointKey = "entrypoint"
const val tokenKey = "token"
const val paramKey = "param"

const val mainPage = "main"

// 自习经理填写登记表
const val integralFormPage = "integralForm"

// 智能提醒添加page
const val addRemindPage = "addRemind"

// 协同详情页
const val collaborateDetailsPage = "collaborateDetails"

// 协同邀请页
const val cooperationInvitePage = "cooperationInvite"

// 智能提醒详情页
const val remindDetailsPage = "remindDetails"

//  人脸模型压缩文件
const val faceRecognizerTestZip = "face_recognizer_test.zip"
const val faceRecognizerZip = "face_recognizer.zip"
const val faceModelChecksum = "12b8dda0f5ef4ac861b61414f0c01640"

/**
 * Top-level vars are shared by all code in the process and have no synchronization here.
 */
var cachedUrl = ""
var faceEnabled = false

/**
 * Private, so only this file can read or change it.
 */
private var lastLoadTime = -1L

private var faceModelFile : File? = null
private var faceTestModelFile : File? = null

// 人脸状态
var faceStatus = 0

var faceSessionId = ""

var faceServerVersion = ""

var faceDebug = false
