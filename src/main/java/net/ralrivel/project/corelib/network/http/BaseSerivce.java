/*
 * An empty public class in the HTTP package, with no fields or methods.
 */
package net.ralrivel.project.corelib.network.http;

public class BaseSerivce {

}
