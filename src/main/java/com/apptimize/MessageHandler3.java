package com.apptimize;

class MessageHandler3 {
}
