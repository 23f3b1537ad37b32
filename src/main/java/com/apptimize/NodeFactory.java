package com.apptimize;

class NodeFactory {
}
