// Stand-in for the tasks library's cancellation handle (outside code).
package id

interface b_2
