/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package net.ralrivel.project.wisdom.base;

public interface BackHandledInterface {
	
}
